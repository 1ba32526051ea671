/*
 * Empty support-library fragment with no views or behaviour of its own.
 */
package com.ixlalix.fragment;

import android.support.v4.app.Fragment;

public class HomeFragment extends Fragment {
}
