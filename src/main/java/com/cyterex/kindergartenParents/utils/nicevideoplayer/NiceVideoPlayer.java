/*
 * Declares an empty player class with no fields or methods.
 */
package com.cyterex.kindergartenParents.utils.nicevideoplayer;

public class NiceVideoPlayer {
}
