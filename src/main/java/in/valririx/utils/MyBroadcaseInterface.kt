/*
 * Empty marker interface that declares no members, so implementing it requires nothing.
 */
package `in`.valririx.utils

interface MyBroadcaseInterface
