package unnamed;

/** One page of the OTG tutorial: a picture and the text under it. */
public final class TutorialStep {
    public final int imageRes;
    public final String description;

    public TutorialStep(int imageRes, String description) {
        this.imageRes = imageRes;
        this.description = description;
    }
}
