package belvevex.clickcampussolution.com.bloomingdale.Models;

import java.io.Serializable;

/**
 * One poll of get_polls.php. Gson fills the fields from the keys of the same names; a key the
 * server leaves out keeps "", so no answer or link is null. A poll with a non-empty votedAnswer has
 * been answered.
 */
public class ModelPollsMain implements Serializable {

    private String id = "", question = "", questionLink = "",
            ans1 = "", ans2 = "", ans3 = "", ans4 = "", ans5 = "", ans6 = "", ans7 = "", ans8 = "",
            link1 = "", link2 = "", link3 = "", link4 = "", link5 = "", link6 = "", link7 = "", link8 = "",
            votedAnswer = "", isPublished = "";

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionLink() {
        return questionLink;
    }

    public String getAns1() {
        return ans1;
    }

    public String getAns2() {
        return ans2;
    }

    public String getAns3() {
        return ans3;
    }

    public String getAns4() {
        return ans4;
    }

    public String getAns5() {
        return ans5;
    }

    public String getAns6() {
        return ans6;
    }

    public String getAns7() {
        return ans7;
    }

    public String getAns8() {
        return ans8;
    }

    public String getLink1() {
        return link1;
    }

    public String getLink2() {
        return link2;
    }

    public String getLink3() {
        return link3;
    }

    public String getLink4() {
        return link4;
    }

    public String getLink5() {
        return link5;
    }

    public String getLink6() {
        return link6;
    }

    public String getLink7() {
        return link7;
    }

    public String getLink8() {
        return link8;
    }

    public String getVotedAnswer() {
        return votedAnswer;
    }

    public String getIsPublished() {
        return isPublished;
    }
}
