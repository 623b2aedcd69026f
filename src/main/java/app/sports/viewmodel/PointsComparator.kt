package app.sports.viewmodel

import com.sylavel.api.sports.model.SuperCoachPlayer

// Orders players by points, highest first
class PointsComparator<T> : Comparator<T> {
    override fun compare(p1: T, p2: T): Int {
        // p2 before p1 gives highest points first; non-SuperCoachPlayer arguments throw on the
        // cast.
        return compareValues((p2 as SuperCoachPlayer).points, (p1 as SuperCoachPlayer).points)
    }
}
