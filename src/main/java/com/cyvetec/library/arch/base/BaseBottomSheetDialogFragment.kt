/*
 * Bottom-sheet dialog fragment that reports each of its lifecycle callbacks to
 * FragmentLifecycleRegistry, always after calling super. It has no separate visibility flag:
 * resume is always followed by a visible event and pause by an invisible event, so the two pairs
 * always match. Once the activity is created, NightModeManager is applied to the dialog's window.
 */
package com.cyvetec.library.arch.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cyvetec.library.ui.nightmode.NightModeManager

/**
 * Desc 分发Fragment生命周期的 BottomSheetDialogFragment
 */
open class BaseBottomSheetDialogFragment: BottomSheetDialogFragment() {

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        FragmentLifecycleRegistry.dispatchFragmentAttach(this)
    }

    override fun onDetach() {
        super.onDetach()
        FragmentLifecycleRegistry.dispatchFragmentDetach(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentLifecycleRegistry.dispatchFragmentCreate(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentLifecycleRegistry.dispatchFragmentViewCreated(this)
    }

    override fun onStart() {
        super.onStart()
        FragmentLifecycleRegistry.dispatchFragmentStart(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentLifecycleRegistry.dispatchFragmentResume(this)
        // Unlike BaseArchFragment, nothing here checks a hint or a hidden state, so every resume
        // counts as shown.
        FragmentLifecycleRegistry.dispatchFragmentVisible(this)
    }

    override fun onPause() {
        super.onPause()
        FragmentLifecycleRegistry.dispatchFragmentPause(this)
        FragmentLifecycleRegistry.dispatchFragmentInvisible(this)
    }

    override fun onStop() {
        super.onStop()
        FragmentLifecycleRegistry.dispatchFragmentStop(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        FragmentLifecycleRegistry.dispatchFragmentDestroyView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        FragmentLifecycleRegistry.dispatchFragmentDestroy(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after super.onActivityCreated, so the night mode settings reach whatever
        // dialog the fragment holds at that point.
        NightModeManager.getInstance().applyDialogWindow(dialog)
    }
}
