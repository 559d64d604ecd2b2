/*
 * Declares an empty abstract base type that has no members of its own.
 */
package in.valririx.fragments;

public abstract class BaseFragmentHelper {
}
