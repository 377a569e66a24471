/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fendaren.main.util;

class GifPlaceholder {
}
