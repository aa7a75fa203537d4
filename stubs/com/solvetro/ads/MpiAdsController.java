package com.solvetro.ads;

/**
 * Stand-in for the maker's ads library, which no registry serves: only the place code the game
 * asks for.
 */
public class MpiAdsController {
    public static final int PLACE_ON_EXIT = 1;
}
