package com.cyvetec.comic.rest.model.API;

/**
 * Values the comment API works with. CommentType names are the target type strings the server
 * takes; targetType is the numeric form of the same target.
 */
public class APIConstant {

    public enum CommentType {
        /**
         * The constant names are the strings sent to the server, so renaming one changes the
         * request.
         */
        comic(1),
        comment(2),
        banner(3);

        public final int targetType;

        CommentType(int targetType) {
            this.targetType = targetType;
        }
    }

    /**
     * Level of a comment in a floor: 0 for a root comment, 1 for a reply.
     */
    public enum CommentLevel {
        /**
         * The level number is what reaches the server, so renumbering changes the request.
         */
        commentRoot(0),
        commentReply(1);

        public final int level;

        CommentLevel(int level) {
            this.level = level;
        }
    }
}
