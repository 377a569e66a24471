/*
 * Marker interface with no members; ItemAdapter stores and returns values of this type.
 */
package com.fendaren.main.adapter;

public interface AdapterItem {
}
