/*
 * Declares a player that plays a move on a board and reports its move counts.
 */
package com.ixletia.mobile.core.model.player;

import com.ixletia.mobile.core.model.MoveModel;

public interface PlayerInterface {

    int getNeutralMoveCount();

    int getFailMoveCount();

    void playMove(MoveModel.Move[][] board);
}
