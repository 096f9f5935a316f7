/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.seltarix.bcmarry.service;

class UnusedPlaceholder {
}
