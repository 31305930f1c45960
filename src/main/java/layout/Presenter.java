package layout;

/** Shows a banner in one of its placements (expanded or collapsed) and moves it between them. */
public interface Presenter {
    void changePlacement(BannerPlacement placement, Object extra);
}
