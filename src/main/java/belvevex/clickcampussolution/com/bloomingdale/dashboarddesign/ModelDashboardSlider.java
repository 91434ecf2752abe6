package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

/**
 * One slide of the dashboard: its type ("image" or another, such as a video) and its link.
 */
public class ModelDashboardSlider {
    private String sliderType;
    private String link;

    public ModelDashboardSlider(String sliderType, String link) {
        this.sliderType = sliderType;
        this.link = link;
    }

    public String getSliderType() {
        return sliderType;
    }

    public String getLink() {
        return link;
    }
}
