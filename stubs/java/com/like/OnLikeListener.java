// Stand-in for the Like Button library (com.like): the callback a LikeButton reports toggles to.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
