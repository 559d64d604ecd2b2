/*
 * Declares an empty repository class with no members or behaviour.
 */
package `in`.valririx.repositories

class MarketNewsFeedRepo {

}
