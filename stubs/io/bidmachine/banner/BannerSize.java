// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine.banner;

public enum BannerSize {
    Size_320x50, Size_300x250, Size_728x90
}
