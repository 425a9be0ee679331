/*
 * Final class declaring no fields, methods or constructors.
 */
package com.gmail.camylcamera;

public final class EmptyHolder {}
