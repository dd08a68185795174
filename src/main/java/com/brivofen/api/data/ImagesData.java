/*
 * An empty class with no fields, constructors or methods.
 */
package com.brivofen.api.data;

public class ImagesData {
}
