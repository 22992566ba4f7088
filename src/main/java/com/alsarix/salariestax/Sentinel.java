/*
 * Empty final class in this package, declaring no fields or methods.
 */
package com.alsarix.salariestax;

public final class Sentinel {
}
