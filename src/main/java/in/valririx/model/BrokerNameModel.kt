/*
 * Wraps non-null BrokerNameData with an integer result code and a message.
 */
package `in`.valririx.model

data class BrokerNameModel(
        val result: Int,
        val resultData: BrokerNameData,
        val resultMessage: String
)
