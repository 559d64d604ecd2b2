/*
 * Shows the home screen tiles, each with a title, a tinted icon, a colour pair and an optional
 * premium ribbon. Tile colours are resolved once in init into two arrays indexed by position, and
 * each bind reads them through adapterPosition. Binds also drive a scale-in animation that plays
 * only for positions beyond the furthest one animated so far. Taps on a tile, or on the watchlist
 * link that only the first tile shows, are forwarded to the hosting HomeActivity.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.HomeActivity
import `in`.valririx.extension_funcs.showIf
import `in`.valririx.model.HomeTileModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.MyUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_tile_home_item.*

class HomeTileAdapter(val act: Activity,private val arrayHomeTileModel:ArrayList<HomeTileModel>,
                      private val watchlistEnabled:Boolean=false)
    :RecyclerView.Adapter<HomeTileAdapter.ViewHolder>(){

    private var lastAnimatedPosition=-1
    private var animationDuration=600
    private val user=UserDetails(act).loadUser()
    // One slot exists per tile and init indexes them by tile position.
    private val bgColors= arrayOfNulls<Int>(arrayHomeTileModel.size)
    // Colour for the card behind the icon, made from the tile colour by
    // MyUtils.getColorWithTransparency with 10.
    private val shadeColors= arrayOfNulls<Int>(arrayHomeTileModel.size)

    init{
        val size=arrayHomeTileModel.size
        (0 until size).forEach loop@{
            bgColors[it]=ContextCompat.getColor(act, arrayHomeTileModel[it].bgColor)
            shadeColors[it]= Color.parseColor(
                MyUtils.getColorWithTransparency(
                    arrayHomeTileModel[it].bgColor,
                    10,
                    act
                )
            )
        }
    }


    private fun animateItemAt(view: View, position: Int){
        // Each position animates at most once while scrolling forward; scrolling back to a lower
        // position shows the tile without animation.
        if(position> lastAnimatedPosition){
            val scaleAnimation=ScaleAnimation(0f,1f,0f,1f,Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f)
            scaleAnimation.duration=animationDuration.toLong()
            view.startAnimation(scaleAnimation)
            lastAnimatedPosition=position
            // Durations grow by 100 ms per animated tile: 600, 700 and so on up to 1500 for the
            // tenth. The next step reaches 1600 and resets to 600, so the eleventh again uses 600.
            animationDuration+=100
            if(animationDuration>1500){
                animationDuration=600
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=LayoutInflater.from(act).inflate(R.layout.item_tile_home_item,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindModel(arrayHomeTileModel[position])
    }

    override fun getItemCount()=arrayHomeTileModel.size


    inner class ViewHolder(v:View):RecyclerView.ViewHolder(v),View.OnClickListener,LayoutContainer{

        override val containerView: View
            get() = itemView

        init{
            item_home_tile_layout_parent.setOnClickListener(this)
            watchlistTxt.setOnClickListener(this)
        }

        fun bindModel(model: HomeTileModel){
            item_home_tile_txt_title.text=model.title
            // The arrays are sized from the list at construction, so the list must not grow
            // afterwards or this index runs past the end.
            item_home_tile_layout_card.setBackgroundColor(shadeColors[adapterPosition]!!)
            item_home_tile_cardview_img.setBackgroundColor(bgColors[adapterPosition]!!)
            item_home_tile_img_details.setImageDrawable(MyUtils.getTintedDrawable(itemView.context,model.icon,model.bgColor))
            watchlistTxt.showIf(adapterPosition==0)

            Log.v("NetDebug","${user.userId} $watchlistEnabled")
            // When neither condition holds the ribbon's visibility is left untouched, so a
            // recycled row keeps whatever the layout or an earlier bind set.
            if(user.userId.isEmpty() || watchlistEnabled) {
                item_home_tile_premium_ribbon.visibility =if(model.isPremium)View.VISIBLE else View.GONE
            }
            animateItemAt(itemView,adapterPosition)
        }

        override fun onClick(view: View) {
            // The cast requires that the adapter was created with a HomeActivity; any other
            // Activity throws ClassCastException on the first tap.
            val tileActivity=this@HomeTileAdapter.act as HomeActivity
            when(view.id){
                R.id.item_home_tile_layout_parent->{
                    tileActivity.onTileClick(adapterPosition)
                }
                R.id.watchlistTxt->{
                    tileActivity.onWatchlistClick()
                }
            }
        }

    }

}
