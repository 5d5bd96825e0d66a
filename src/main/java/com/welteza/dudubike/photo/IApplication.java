/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.welteza.dudubike.photo;

public class IApplication{

}
