/*
 * Subtype of ProxyCacheException that adds no members, so catch blocks can tell it apart by type
 * alone.
 */
package com.cyvetec.video.player.cache;

public class InterruptedProxyCacheException extends ProxyCacheException {
}
