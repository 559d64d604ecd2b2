/*
 * Abstract class with no members, so it only serves as a supertype.
 */
package in.valririx.activities;

public abstract class AbstractActivityHelper {
}
