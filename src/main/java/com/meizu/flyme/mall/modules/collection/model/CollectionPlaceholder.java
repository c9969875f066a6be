/*
 * Declares an empty class with no fields or methods.
 */
package com.meizu.flyme.mall.modules.collection.model;

public class CollectionPlaceholder {
}
