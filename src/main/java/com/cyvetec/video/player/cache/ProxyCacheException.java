/*
 * Checked exception with no members of its own, so callers must declare or catch it.
 */
package com.cyvetec.video.player.cache;

public class ProxyCacheException extends Exception {
}
