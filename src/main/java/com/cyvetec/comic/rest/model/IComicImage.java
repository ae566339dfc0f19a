package com.cyvetec.comic.rest.model;

/**
 * Size of a comic image as the server reports it.
 */
public interface IComicImage {

    /**
     * Width over height gives the shape, e.g. 800 by 1200 is 2:3.
     */
    int getWidth();

    int getHeight();
}
