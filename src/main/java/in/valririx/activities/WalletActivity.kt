/*
 * Shows the user's wallet balance and transaction history. onCreate inflates the layout and runs
 * setupViews, which loads the stored user, builds a SplashViewModel, shows the balance and starts
 * fetchTransactions. The history LiveData is observed with the activity as lifecycle owner. Each
 * JSON object it emits goes to onTransactionsLoaded, which appends rows from a successful response
 * to transactionsList. showTransactionList then switches between the list and the empty-state
 * text.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.adapter.WalletTransactionsAdapter
import `in`.valririx.model.WalletTransactionsData
import `in`.valririx.model.WalletTransactionsModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.SplashViewModel
import kotlinx.android.synthetic.main.activity_wallet.*
import org.json.JSONObject

class WalletActivity : AppCompatActivity() {

    private lateinit var splashViewModel: SplashViewModel
    lateinit var userModel: UserModel
    lateinit var sharedPrefs: GetSetSharedPrefs
    /**
     * Rows are appended on each response with result 1 and this list is never cleared here, so a
     * second emission adds its rows after the first.
     */
    private val transactionsList = ArrayList<WalletTransactionsData>()

    private fun setupViews() {
        userModel = UserDetails(this).loadUser()
        sharedPrefs = GetSetSharedPrefs(this)
        val viewModelFactory = MyViewModelFactory(null)
        splashViewModel = ViewModelProvider(this, viewModelFactory).get(SplashViewModel::class.java)
        // A null myWalletAmt shows as ₹0. Any other value is shown as stored, with no number
        // formatting.
        tv_wallet_amt.text = "₹${userModel.myWalletAmt ?: "0"}"
        // The back icon goes through the companion onBackClicked, which calls onBackPressed on
        // this activity.
        ic_back_wallet.setOnClickListener { view -> onBackClicked(this, view) }
        fetchTransactions()
    }

    private fun fetchTransactions() {
        // Observing with the activity as owner delivers results only while it is at least started,
        // and drops the observer when it is destroyed.
        splashViewModel
            .getWalletTransacionsHistory(this, userModel.token)
            .observe(this) { jsonObject -> onTransactionsLoaded(this, jsonObject) }
    }

    private fun showTransactionList() {
        if (transactionsList.isNotEmpty()) {
            tv_transactions_na.visibility = View.GONE
            rv_wallet_transactions.visibility = View.VISIBLE
            // Every call builds a new adapter and layout manager over the full transactionsList,
            // so the whole list is rebound each time.
            var walletTransactionsAdapter = WalletTransactionsAdapter(this, transactionsList)
            rv_wallet_transactions.layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            rv_wallet_transactions.adapter = walletTransactionsAdapter
        } else {
            tv_transactions_na.visibility = View.VISIBLE
            rv_wallet_transactions.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        setupViews()
    }

    companion object {
        @JvmStatic
        fun onBackClicked(activity: WalletActivity, view: View) {
            activity.onBackPressed()
        }

        @JvmStatic
        fun onTransactionsLoaded(activity: WalletActivity, jsonObject: JSONObject?) {
            try {
                if (jsonObject != null) {
                    val transactionsModel =
                        Gson().fromJson(
                            jsonObject.toString(),
                            WalletTransactionsModel::class.java
                        )
                    // Any result other than 1 adds no rows, but showTransactionList still runs.
                    // The empty text then appears unless rows from an earlier emission remain.
                    if (transactionsModel.result == 1) {
                        activity.transactionsList.addAll(transactionsModel.resultData)
                    }
                    activity.showTransactionList()
                } else {
                    // A null response shows the empty-state text and hides the list, whatever rows
                    // were shown before.
                    activity.tv_transactions_na.visibility = View.VISIBLE
                    activity.rv_wallet_transactions.visibility = View.GONE
                }
            } catch (e: Throwable) {
                // Any Throwable thrown by Gson parsing, addAll or showTransactionList lands here
                // and shows the same empty state as a null response.
                activity.tv_transactions_na.visibility = View.VISIBLE
                activity.rv_wallet_transactions.visibility = View.GONE
            }
        }
    }
}
