/*
 * Gathers the latest Resource from each source LiveData and publishes them as one list once every
 * source has supplied a value. One instance observes all sources and finds the sender by reference
 * comparison with each source's current value. The published list is sorted by the position of
 * each item's content id in ids.
 */
package feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.sylavel.api.content.model.AbstractContent
import wd.Resource

internal class ListObserver(
    private val result: MediatorLiveData<List<Resource<AbstractContent>>>,
    private val values: MutableList<Resource<AbstractContent>>,
    private val indexById: Map<String?, Int>,
    private val ids: List<String?>,
    private val sources: List<LiveData<Resource<AbstractContent>>>
) : Observer<Resource<AbstractContent>> {

    private val latest = HashMap<Int, Resource<AbstractContent>>()

    override fun onChanged(resource: Resource<AbstractContent>) {
        // This picks the first source whose current value is this exact object, or -1 when none
        // matches.
        val source = sources.indexOfFirst { it.value === resource }
        resource?.let { if (source >= 0) latest[source] = it }
        // After every source has reported, any later update republishes the whole list.
        if (latest.size == sources.size) {
            values.clear()
            values.addAll(latest.values)
            if (values.size > 1) {
                // Resources without data have a null id. When ids contains no null, such a
                // resource gets no index, and compareValues puts it before every indexed item.
                values.sortWith { o1, o2 ->
                    compareValues(
                        indexById[o1.data?.id?.value],
                        indexById[o2.data?.id?.value]
                    )
                }
            }
            // A copy is published, so later clear and addAll calls cannot change a list observers
            // already hold.
            result.value = values.toList()
        }
    }
}
