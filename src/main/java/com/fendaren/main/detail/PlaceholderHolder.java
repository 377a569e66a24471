/*
 * Declares an empty class with no fields or methods.
 */
package com.fendaren.main.detail;

class PlaceholderHolder {
}
