// Stand-in for the PDF renderer's link tap event (package pdfviewer.pdfviewer): only what the app calls.
package com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.model;

public class LinkTapEvent {
    public static class Link {
        private final String uri;

        public Link(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }
    }

    private final Link link;

    public LinkTapEvent(Link link) {
        this.link = link;
    }

    public Link getLink() {
        return link;
    }
}
