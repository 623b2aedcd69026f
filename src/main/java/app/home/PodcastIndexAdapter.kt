/*
 * Flattens a podcast index into one RecyclerView list: a featured hero, then category headers each
 * followed by their channels, then plain channels. Every item is a key in an insertion-ordered map
 * whose value picks the layout, so view type, holder choice and binding all read the same position
 * order. Updates rebuild the map and rebind everything. Channel taps first tag the channel with
 * its category slug, then report to the PodcastIndexParent.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.podcast.databinding.CategoryBinding
import app.podcast.databinding.ChannelCardBinding
import app.podcast.databinding.ChannelRowBinding
import navigation.PodcastIndexParent
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.Category
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import com.sylavel.handset.podcast.model.ChannelInfo

class PodcastIndexAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private val itemClickListener: PodcastIndexParent
    constructor(podcastIndex: PodcastIndexResponse, itemClickListener: PodcastIndexParent) : super() {
        this.itemClickListener = itemClickListener
        // itemsMap's initializer runs before this constructor body even though it is declared
        // lower, so populateItems can fill it here.
        populateItems(podcastIndex)
    }

    /**
     * Wraps a bare channel list in a response so it is filled by the same populateItems path.
     */
    constructor(channels: List<ChannelInfo>?, itemClickListener: PodcastIndexParent) :
        this(PodcastIndexResponse(null, null, channels), itemClickListener)

    enum class ItemType {
        HERO,
        CATEGORY,
        CHANNEL
    }

    override fun getItemCount(): Int {
        return itemsMap.size
    }

    override fun getItemViewType(position: Int): Int {
        // Copies the values on every call; keys and values iterate in one order, so this matches
        // the key read in onBindViewHolder.
        val type = itemsMap.values.toTypedArray()[position]
        return when (type) {
            // The layout id doubles as the view type, so onCreateViewHolder can inflate it
            // directly.
            ItemType.HERO -> R.layout.view_index_hero_item
            ItemType.CATEGORY -> R.layout.view_index_category_item
            else -> R.layout.view_index_channel_item
        }
    }

    /**
     * Keyed by item object: re-adding an equal item keeps its first position but takes the newer
     * type, e.g. a featured channel also listed under a category stays at position 0 as CHANNEL.
     */
    private val itemsMap: LinkedHashMap<Any, ItemType> = LinkedHashMap()

    fun updatePodcastIndex(podcastIndex: PodcastIndexResponse) {
        populateItems(podcastIndex)
        // A full reset, since any position can shift when the map is rebuilt.
        notifyDataSetChanged()
    }

    fun updateChannels(channels: List<ChannelInfo>?) {
        populateItems(PodcastIndexResponse(null, null, channels))
        notifyDataSetChanged()
    }

    private fun populateItems(podcastIndex: PodcastIndexResponse) {
        itemsMap.clear()

        podcastIndex.featured?.let {
            itemsMap[it] = ItemType.HERO
        }
        podcastIndex.categories?.forEach { category ->
            itemsMap[category] = ItemType.CATEGORY
            // A category with null channels adds only its header.
            category.channels.orEmpty().forEach { channel ->
                itemsMap[channel] = ItemType.CHANNEL
            }
        }

        // These come after every category, so findCategorySlug gives them the last category's slug
        // whenever any category exists.
        podcastIndex.channels?.forEach { channel ->
            itemsMap[channel] = ItemType.CHANNEL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            // The cast relies on the holder type having come from this position's ItemType; a
            // mismatch throws ClassCastException.
            val category = itemsMap.keys.toTypedArray()[position] as Category
            holder.bindCategory(category)
            holder.itemView.setOnClickListener {
                itemClickListener.onCategorySelected(category)
            }
        } else if (holder is ChannelViewHolder) {
            val channel = itemsMap.keys.toTypedArray()[position] as ChannelInfo
            holder.bindChannel(channel)
            val saveIcon = holder.itemView.findViewById<ImageButton>(R.id.saveIcon)
            saveIcon.isSelected = channel.isFavourite
            val channelInfo = holder.itemView.findViewById<TextView>(R.id.channelInfo)
            channelInfo.text = channel.episodesAndStatus
            // position is captured now, so the listeners use the bind-time position until the row
            // is rebound.
            holder.itemView.bindClickListeners(saveIcon, channel, position)
        } else if (holder is HeroViewHolder) {
            val channel = itemsMap.keys.toTypedArray()[position] as ChannelInfo
            holder.bindFeatured(channel)
            val saveIcon = holder.itemView.findViewById<ImageButton>(R.id.saveIcon)
            saveIcon.isSelected = channel.isFavourite
            val channelInfo = holder.itemView.findViewById<TextView>(R.id.channelInfo)
            channelInfo.text = channel.episodesAndStatus
            holder.itemView.bindClickListeners(saveIcon, channel, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.view_index_category_item -> {
                val binding: CategoryBinding = DataBindingUtil.inflate(layoutInflater, viewType, parent, false)
                CategoryViewHolder(binding)
            }
            R.layout.view_index_hero_item -> {
                val binding: ChannelRowBinding = DataBindingUtil.inflate(layoutInflater, viewType, parent, false)
                HeroViewHolder(binding)
            }
            else -> {
                val binding: ChannelCardBinding = DataBindingUtil.inflate(layoutInflater, viewType, parent, false)
                ChannelViewHolder(binding)
            }
        }
    }

    class HeroViewHolder(private val binding: ChannelRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindFeatured(channel: ChannelInfo) {
            binding.setChannelInfo(channel)
            // Applies the values immediately rather than on the next frame, so the row shows the
            // new channel before it is drawn.
            binding.executePendingBindings()
        }
    }

    class CategoryViewHolder(private val binding: CategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindCategory(category: Category) {
            binding.setCategory(category)
            binding.executePendingBindings()
        }
    }

    class ChannelViewHolder(private val binding: ChannelCardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindChannel(channel: ChannelInfo) {
            binding.setChannelInfo(channel)
            binding.executePendingBindings()
        }
    }

    /**
     * Returns the slug of the last Category at or before position, which is the header a channel
     * sits under; e.g. keys [hero, catA, ch1, catB, ch2] at position 2 give catA's slug, and
     * position 0 gives null.
     */
    private fun findCategorySlug(position: Int): String? {
        val items = ArrayList<Any>()
        var index = 0
        itemsMap.keys.forEach { item ->
            if (index++ <= position) {
                items.add(item)
            }
        }
        var slug: String? = null
        items.forEach { item ->
            if (item is Category) {
                slug = item.slug
            }
        }
        return slug
    }

    private fun View.bindClickListeners(saveIcon: ImageButton, channel: ChannelInfo, position: Int) {

        // Listen for clicks on the whole row
        this.setOnClickListener {
            // Mutates the shared ChannelInfo so the listener sees the category it was tapped
            // under.
            channel.jsonCategory = findCategorySlug(position)
            itemClickListener.onChannelSelected(channel)
        }

        // Listen for change to save a channel
        saveIcon.setOnClickListener {
            channel.jsonCategory = findCategorySlug(position)
            // Flips the icon locally before reporting, so the UI changes without waiting for the
            // listener.
            val newStatus = !saveIcon.isSelected
            saveIcon.isSelected = newStatus
            itemClickListener.onChannelSaveChanged(channel, newStatus)
        }
    }
}
