package com.symetix.ui;

import unnamed.aa;
import unnamed.ag;
import unnamed.am;
import unnamed.ar;
import unnamed.as;
import unnamed.at;
import unnamed.au;
import unnamed.ay;
import unnamed.ba;
import unnamed.bj;
import unnamed.bk;
import unnamed.cd;
import unnamed.cf;
import unnamed.ch;

/**
 * Builds one screen: a title header, a body chosen by renderType and an optional button bar chosen
 * by screenId. It then shows the screen through the owner's navigator.
 */
final class ScreenBuilder {
    cf content;
    private String text;
    private boolean withHeader;
    int pageIndex;
    private final Main owner;

    ScreenBuilder(Main owner) {
        this.owner= owner;
    }

    /**
     * Only a cf or a String payload is kept. Any other type leaves both content and text null. The
     * list body reads content, and the info body reads text.
     */
    ScreenBuilder(Main owner, Object payload, boolean header) {
        this.owner= owner;
        if (payload instanceof cf) {
            this.content= (cf) payload;
        }
        if (payload instanceof String) {
            this.text= (String) payload;
        }
        this.withHeader= header;
    }

    /**
     * The title goes in the header. renderType selects the body, and screenId selects the buttons
     * and any extra alert.
     */
    final void buildScreen(String title, int renderType, int screenId) {
        as screen= new as();
        screen.h_3();
        screen.e(false);
        screen.m(true);
        screen.a(new at());
        ar header= new ar(title);
        header.a_11().a(bk.a(1, 0));
        header.f(this.owner.titleHeight);
        unnamed.h controls= null;
        // An id not listed here leaves controls null, so no button bar is added unless the route
        // selector body sets one.
        switch (screenId) {
            case 2:
                controls= this.owner.buildButtons(new int[] {8, 3, 4}, this.owner.navigator);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
            case 213:
            case 215:
                controls= this.owner.buildButtons(new int[] {1, 4}, this.owner.navigator);
                break;
            case 19:
            case 21:
            case 121:
            case 211:
                controls= this.owner.buildButtons(new int[] {1}, this.owner.navigator);
                break;
            case 122:
            case 223:
                controls= this.owner.buildButtons(new int[] {12, 10, 11, 1}, this.owner.navigator);
                break;
            case 221:
            case 222:
                controls= this.owner.buildButtons(new int[] {1}, this.owner.navigator);
                break;
            case 2121:
            case 2122:
                controls= this.owner.buildButtons(new int[] {1, 4}, this.owner.navigator);
                break;
        }
        // Only the list body records itself in owner.currentScreen. Every other body resets it to
        // null, so stale list state is not used. An unknown renderType adds no body.
        switch (renderType) {
            case 0:
                am list= new am(this.content);
                list.m(1);
                list.m(true);
                list.a(this.owner.navigator);
                list.a(new ListItemRenderer(this.owner));
                screen.a((Object) "Center", (aa) list);
                this.owner.currentScreen= list;
                // The filter box above the list appears only when the builder was created with
                // header set to true.
                if (this.withHeader) {
                    unnamed.h headerPanel= new unnamed.h(new at());
                    headerPanel.a_11().c(255);
                    headerPanel.a_11().a(16166912);
                    ay filter= CyrillicInput.createTextBox();
                    cd.a(filter, new FilterInputHandler());
                    Main.setInsets(filter, 5, 5, 5, 5);
                    filter.a_11().a(bk.b(7, 7));
                    headerPanel.a((Object) "Center", (aa) filter);
                    screen.a((Object) "North", (aa) headerPanel);
                    // The refresh listener is attached last, once the field is already inside its
                    // panel.
                    filter.a(new RefreshListener(this, filter));
                }
                break;
            case 1:
                this.owner.currentScreen= null;
                unnamed.h entryPanel= new unnamed.h();
                entryPanel.a(new ba(2));
                ag promptLabel= new ag("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0435\u043a\u0442\u043e\u0440 \u043f\u0430\u0440\u043a\u043e\u0432\u043a\u0438, \u0443\u043a\u0430\u0437\u0430\u043d\u043d\u044b\u0439 \u043d\u0430 \u0441\u0442\u043e\u043b\u0431\u0435");
                promptLabel.a(false);
                promptLabel.i(false);
                promptLabel.a_5("Label");
                promptLabel.o(4);
                promptLabel.a_11().c(0);
                Main.setInsets(promptLabel, 20, 20, 40, 40);
                ag exampleLabel= new ag("\u041d\u0430\u043f\u0440\u0438\u043c\u0435\u0440 a20");
                Main.setInsets(exampleLabel, 20, 20, 40, 40);
                exampleLabel.a(false);
                exampleLabel.i(false);
                exampleLabel.a_5("Label");
                exampleLabel.o(4);
                exampleLabel.a_11().c(0);
                ay entryField= CyrillicInput.createTextBox();
                cd.a(entryField, new cd());
                entryField.f(this.owner.buttonsHeight);
                Main.setInsets(entryField, 0, 10, 50, 50);
                String primary= "\u041e\u043a";
                // When a parking sector is already stored, the field is prefilled with it and the
                // primary button gets a different label. An empty or null sector keeps the default
                // label.
                if (Main.getSavedParking(this.owner) != null && Main.getSavedParking(this.owner).length() != 0) {
                    entryField.e(Main.getSavedParking(this.owner));
                    primary= "\u041e\u0447\u0438\u0441\u0442\u0438\u0442\u044c";
                }
                IndexedLabel primaryButton= new IndexedLabel(this.owner, primary, 0);
                IndexedLabel centerButton= new IndexedLabel(this.owner, "\u043a\u0430\u0440\u0442\u0430", 2);
                IndexedLabel routeButton= new IndexedLabel(this.owner, "\u043c\u0430\u0440\u0448\u0440\u0443\u0442", 5);
                Main.setInsets(primaryButton, 2, 2, 50, 50);
                Main.setInsets(centerButton, 2, 2, 50, 50);
                Main.setInsets(routeButton, 2, 2, 50, 50);
                primaryButton.m(4);
                centerButton.m(4);
                routeButton.m(4);
                primaryButton.a(this.owner.navigator);
                centerButton.a(this.owner.navigator);
                routeButton.a(this.owner.navigator);
                entryPanel.a_14(promptLabel);
                entryPanel.a_14(entryField);
                entryPanel.a_14(exampleLabel);
                entryPanel.a_14(primaryButton);
                entryPanel.a_14(centerButton);
                entryPanel.a_14(routeButton);
                screen.a((Object) "Center", (aa) entryPanel);
                break;
            case 2:
                this.owner.currentScreen= null;
                // This body has no centre content, only a blank field of button height in the
                // North slot.
                ay dummyField= new ay();
                Main.setInsets(dummyField, 0, 0, 0, 0);
                dummyField.i(false);
                dummyField.f(this.owner.buttonsHeight);
                dummyField.a(false);
                dummyField.a_11().a(10066329);
                screen.a((Object) "North", (aa) dummyField);
                break;
            case 3:
                this.owner.currentScreen= null;
                unnamed.h infoPanel= new unnamed.h(new at());
                infoPanel.m(true);
                Main.setInsets(infoPanel, 0, 0, 0, 0);
                // A null text is shown as an empty label, not passed on as null.
                ag infoLabel= new ag(this.text == null ? "" : this.text);
                infoLabel.a(false);
                infoLabel.a_5("Label");
                Main.setInsets(infoLabel, 10, 10, 10, 10);
                infoLabel.a_11().a(3552822, true);
                infoLabel.b_5().a(3552822, true);
                infoLabel.c_5().a(3552822, true);
                infoLabel.a_11().b(16777215, true);
                infoLabel.b_5().b(16777215, true);
                infoLabel.c_5().b(16777215, true);
                infoPanel.a((Object) "Center", (aa) infoLabel);
                screen.a((Object) "Center", (aa) infoPanel);
                break;
            case 4:
                this.owner.currentScreen= null;
                unnamed.h selectorPanel= new unnamed.h();
                selectorPanel.a(new ba(2));
                ay fromHeader= new ay("\u041c\u0430\u0440\u0448\u0440\u0443\u0442 \u043e\u0442");
                Main.setInsets(fromHeader, 0, 0, 0, 0);
                fromHeader.i(false);
                fromHeader.f(this.owner.buttonsHeight);
                fromHeader.a(false);
                fromHeader.a_11().a(bk.b());
                fromHeader.a_11().c(0);
                fromHeader.a_11().b(16777215, true);
                ay toHeader= new ay("\u041c\u0430\u0440\u0448\u0440\u0443\u0442 \u0434\u043e");
                Main.setInsets(toHeader, 0, 0, 0, 0);
                toHeader.i(false);
                toHeader.f(this.owner.buttonsHeight);
                toHeader.a(false);
                toHeader.a_11().c(0);
                toHeader.a_11().a(bk.b());
                toHeader.a_11().b(16777215, true);
                // The "from" and "to" values start from the destinations model's title and
                // description. Null values display as empty strings.
                MenuModel targetModel= this.owner.destinations;
                String[] labels= new String[] {targetModel.title, targetModel.description};
                IndexedLabel fromValue= new IndexedLabel(this.owner, "", 0);
                fromValue.b_5().a((byte) 0, true);
                fromValue.c_5().a((byte) 0, true);
                fromValue.d_7().a((byte) 0, true);
                fromValue.b_5().a(16777215);
                fromValue.c_5().a(16777215);
                fromValue.d_7().a(16777215);
                fromValue.b_5().b(0);
                fromValue.c_5().b(0);
                fromValue.d_7().b(0);
                fromValue.e(labels[0] != null ? labels[0] : "");
                fromValue.a(new ModeZeroListener(this));
                Main.setInsets(fromValue, 0, 0, 0, 0);
                fromValue.f(this.owner.buttonsHeight);
                IndexedLabel toValue= new IndexedLabel(this.owner, "", 0);
                toValue.b_5().a((byte) 0, true);
                toValue.c_5().a((byte) 0, true);
                toValue.d_7().a((byte) 0, true);
                toValue.b_5().a(16777215);
                toValue.c_5().a(16777215);
                toValue.d_7().a(16777215);
                toValue.b_5().b(0);
                toValue.c_5().b(0);
                toValue.d_7().b(0);
                toValue.e(labels[1] != null ? labels[1] : "");
                Main.setInsets(toValue, 0, 0, 0, 0);
                toValue.f(this.owner.buttonsHeight);
                toValue.a(new ModeOneListener(this));
                selectorPanel.a_14(fromHeader);
                selectorPanel.a_14(fromValue);
                selectorPanel.a_14(toHeader);
                selectorPanel.a_14(toValue);
                screen.a((Object) "Center", (aa) selectorPanel);
                // One listener serves both value fields and the button bar. Assigning controls
                // here replaces any bar chosen by screenId.
                CommandListener2 listener= new CommandListener2(this, screen, toValue);
                fromValue.a(listener);
                toValue.a(listener);
                controls= this.owner.buildButtons(new int[] {1, 7}, listener);
                break;
        }
        // Without controls the South slot stays empty.
        if (controls != null) {
            screen.a((Object) "South", (aa) controls);
        }
        screen.a(header);
        // The screen is shown before y() is called on it, and before the extra alert below is
        // built, so that alert appears over it.
        this.owner.navigator.pushScreen(screen, this.owner.navigator.getScreenId());
        screen.y();
        // Screen 215 also raises an alert with an OK button, closed through AlertCloseListener.
        if (screenId == 215) {
            au where= new au("\u0413\u0434\u0435 \u044f");
            ag hint= new ag("\u0423\u043a\u0430\u0436\u0438\u0442\u0435 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u0431\u043b\u0438\u0436\u0430\u0439\u0448\u0435\u0433\u043e \u043a \u0412\u0430\u043c \u043c\u0430\u0433\u0430\u0437\u0438\u043d\u0430");
            hint.i(false);
            hint.o(4);
            hint.a(false);
            ch ok= new ch("OK");
            bj okButton= new bj(ok);
            okButton.m(4);
            where.a(new at());
            where.a((Object) "Center", (aa) hint);
            where.a((Object) "South", (aa) okButton);
            where.a(new AlertCloseListener(this, ok, where));
            where.y();
        }
    }

    /**
     * Gives package code that holds a builder access to its private owner.
     */
    static Main getOwner(ScreenBuilder builder) {
        return builder.owner;
    }
}
