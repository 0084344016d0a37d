// Stand-in for the ad engine's list of purchase plans (part of the maker's billing service). The
// ad server sends no plans here, so the list stays empty; no plan is ever owned. A row tap runs
// the app's billing case (PageClickHandler).
package app.billing

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fileselection.PageClickHandler
import engine.app.server.v2.Billing

class BillingAdapter(
    @JvmField val context: Context,
    private val plans: List<Billing>,
    @JvmField val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }

    @JvmField var selectedIndex: Int = -1

    /** Whether a plan of this type is already owned; the billing stand-in never owns one. */
    fun hasPremium(billingType: String?): Boolean = false

    override fun getItemCount(): Int = plans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 32, 32, 32) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = plans[position].product_id
        holder.itemView.isSelected = position == selectedIndex
        holder.itemView.setBackgroundColor(if (position == selectedIndex) Color.LTGRAY else Color.TRANSPARENT)
        holder.itemView.setOnClickListener(PageClickHandler(position, plans[position], this, 2))
    }
}
