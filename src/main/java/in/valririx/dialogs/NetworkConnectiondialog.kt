/*
 * Declares an empty class with no constructor parameters, members or behavior.
 */
package `in`.valririx.dialogs

class NetworkConnectiondialog
