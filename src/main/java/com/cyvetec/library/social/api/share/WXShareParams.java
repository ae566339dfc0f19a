/*
 * Subtype of ShareParams with no members of its own.
 */
package com.cyvetec.library.social.api.share;

public class WXShareParams extends ShareParams {
}
