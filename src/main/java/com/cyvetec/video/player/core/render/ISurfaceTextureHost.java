/*
 * Interface that declares no methods; implementing it only adds the type.
 */
package com.cyvetec.video.player.core.render;

public interface ISurfaceTextureHost {
}
