package com.ixletia.mobile.core.gpgs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.gpgs.model.GameInvitation;
import com.ixletia.mobile.core.gpgs.model.GooglePlayUser;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static com.ixletia.mobile.core.RunningGame.call;
import static com.ixletia.mobile.core.RunningGame.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class InvitationTest {

    /**
     * Two invitations arrive together: the menu's popup shows the first with the inviter's name and
     * picture, the second waits until the first is consumed; accept and decline reach the service.
     */
    @Test
    public void invitationsAreShownOneByOneAndAnsweredThroughTheService() throws Exception {
        SOSMasters game = RunningGame.start();
        RecordingGooglePlay service = RecordingGooglePlay.install(game);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(5, 7, BufferedImage.TYPE_INT_RGB), "png", png);
        service.picture = png.toByteArray();
        InvitationManager invitations = game.getInjection().getInvitationManager();
        RunningGame.run(() -> {
            invitations.onNewInvitation(new GameInvitation(new GooglePlayUser().id("a").displayName("Ann"), "inv-1"));
            invitations.onNewInvitation(new GameInvitation(new GooglePlayUser().id("b").displayName("Ben"), "inv-2"));
        });
        assertEquals(Arrays.asList(true, "Ann", 5), call(InvitationTest::popup));

        RunningGame.click("declineButton");
        assertFalse(call(() -> find("invitationPopup").isVisible()));
        // The service consumes the answered invitation, and the waiting one comes up.
        RunningGame.run(invitations::consumeInvitation);
        assertEquals(Arrays.asList(true, "Ben", 5), call(InvitationTest::popup));

        RunningGame.click("acceptButton");
        assertFalse(call(() -> find("invitationPopup").isVisible()));
        assertEquals(Arrays.asList("decline inv-1", "accept inv-2"), service.calls);
    }

    /**
     * Whether the popup shows, the inviter's name and the width of its picture.
     */
    private static Object popup() {
        Group popup = (Group) find("invitationPopup");
        Image picture = popup.findActor("profilePicture");
        return Arrays.asList(popup.isVisible(), ((Label) popup.findActor("inviterName")).getText().toString(),
                ((TextureRegionDrawable) picture.getDrawable()).getRegion().getRegionWidth());
    }
}
