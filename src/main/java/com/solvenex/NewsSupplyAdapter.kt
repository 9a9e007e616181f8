/*
 * Binds a list of news items into RecyclerView cards whose visible parts depend on viewMode.
 * Title, source and time are set on every bind. The image appears only in the two image modes and
 * the description only in the two description modes. onCreateViewHolder inflates the card, and
 * onBindViewHolder clears any earlier image load before it starts a Glide bitmap load that skips
 * both caches. The image view's tag holds the URL the holder currently expects, and each Glide
 * callback checks it, so a late result for an earlier item leaves the recycled view alone.
 */
package com.solvenex

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class NewsSupplyAdapter(
    private val items: List<NewsItem>,
    private val onClick: (NewsItem) -> Unit
) : RecyclerView.Adapter<NewsSupplyAdapter.ViewHolder>() {
    /**
     * There is no custom setter and nothing is notified, so a new mode only affects holders bound
     * after the change.
     */
    var viewMode: NewsViewMode = NewsViewMode.TITLE_IMAGE
    private val imageHeightDp = 168

    /**
     * Looks up the card's views once per inflated layout, so binds reuse them instead of searching
     * again.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.newsImage)
        val title: TextView = view.findViewById(R.id.newsTitleText)
        val description: TextView = view.findViewById(R.id.newsDescriptionText)
        val source: TextView = view.findViewById(R.id.newsSourceText)
        val time: TextView = view.findViewById(R.id.newsTimeText)
        val root: View = view.findViewById(R.id.newsCardRoot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_supply_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.source.text = item.source
        holder.time.text = item.publishedAt

        val showImage = viewMode == NewsViewMode.TITLE_IMAGE || viewMode == NewsViewMode.TITLE_IMAGE_DESCRIPTION
        val showDescription =
            viewMode == NewsViewMode.TITLE_DESCRIPTION ||
                viewMode == NewsViewMode.TITLE_IMAGE_DESCRIPTION
        // The dp height is scaled by screen density, for example 168 dp at density 2.0 gives 336
        // px.
        val imageHeightPx = (imageHeightDp * holder.image.context.resources.displayMetrics.density).toInt()

        // Cancels any load still tied to this recycled view and hides it, so the previous item's
        // picture never shows while a new one loads or when no image is wanted.
        Glide.with(holder.image.context).clear(holder.image)
        holder.image.setImageDrawable(null)
        holder.image.visibility = View.GONE

        val imageUrl = item.imageUrl
        if (!showImage || imageUrl.isNullOrBlank()) {
            // Sets the height to 0 as well as GONE. The null tag makes any still-pending callback
            // fail its URL check and do nothing.
            holder.image.layoutParams = holder.image.layoutParams.also { it.height = 0 }
            holder.image.tag = null
        } else {
            // Reserves the full height, but the view stays GONE until the bitmap actually arrives.
            holder.image.layoutParams = holder.image.layoutParams.also { it.height = imageHeightPx }
            // The tag marks which URL this recycled holder currently expects, so stale loads are ignored
            holder.image.tag = imageUrl
            Glide.with(holder.image.context)
                .asBitmap()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Applies the bitmap only if the holder has not been rebound to another
                        // URL meanwhile.
                        if (holder.image.tag == imageUrl) {
                            holder.image.setImageBitmap(resource)
                            holder.image.visibility = View.VISIBLE
                        }
                    }

                    // Runs when the target is cleared, for example by the clear call on the next
                    // bind. It collapses the view only if this URL is still the one expected.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        if (holder.image.tag == imageUrl) {
                            holder.image.setImageDrawable(null)
                            holder.image.visibility = View.GONE
                            holder.image.layoutParams = holder.image.layoutParams.also {
                                it.height = 0
                            }
                        }
                    }

                    // A failed load collapses the image just like an item that has no image URL.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (holder.image.tag == imageUrl) {
                            holder.image.setImageDrawable(null)
                            holder.image.visibility = View.GONE
                            holder.image.layoutParams = holder.image.layoutParams.also {
                                it.height = 0
                            }
                        }
                    }
                })
        }

        if (showDescription && !item.description.isNullOrBlank()) {
            holder.description.text = item.description
            holder.description.visibility = View.VISIBLE
        } else {
            // Empties and hides the description, so text from a previously bound item cannot
            // remain on a recycled card.
            holder.description.text = ""
            holder.description.visibility = View.GONE
        }

        // The listener is replaced on each bind and captures this item, not the position.
        holder.root.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
