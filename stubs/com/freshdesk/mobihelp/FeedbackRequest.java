// Stand-in for the Freshdesk feedback SDK's FeedbackRequest: the subject of a feedback ticket.
package com.freshdesk.mobihelp;

public class FeedbackRequest {
    private String subject;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    String getSubject() {
        return subject;
    }
}
