/*
 * Empty placeholder class in the banner package with no members.
 */
package com.welteza.dudubike.flycobanner;

public class ReadMe {
}
