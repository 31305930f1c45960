// Stand-in for the Unity Ads SDK's SCAR adapter error codes, under the app's renamed name (Unity Ads is
// not served by the registry); the constants the app names.
package com.unity3d.scar.adapter.common;

public enum b {
    QUERY_NOT_FOUND_ERROR,
    AD_NOT_LOADED_ERROR
}
