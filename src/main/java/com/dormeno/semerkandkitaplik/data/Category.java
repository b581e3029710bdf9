/*
 * Declares a class with no fields or methods of its own.
 */
package com.dormeno.semerkandkitaplik.data;

public class Category {
}
