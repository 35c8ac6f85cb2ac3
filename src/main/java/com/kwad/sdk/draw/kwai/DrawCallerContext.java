package com.kwad.sdk.draw.kwai;

/**
 * What a draw ad's presenters share while bound.
 */
public class DrawCallerContext {
}
