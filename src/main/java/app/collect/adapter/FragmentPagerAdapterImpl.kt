/*
 * Returns pages straight from the list by position; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * only the visible page is resumed and the others stop at started.
 */
package app.collect.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The home pager: one page per fragment, in the order given. */
class FragmentPagerAdapterImpl(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
