/*
 * Empty class with no fields or methods in the codec package.
 */
package com.fendaren.main.codec;

public class CodecStub {
}
