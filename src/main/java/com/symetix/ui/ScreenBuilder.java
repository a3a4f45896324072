/*
 * Builds one Screen, pushes it on the owner's navigator and shows it. buildScreen combines a title
 * tooltip, a button bar picked by screenId and a body picked by renderType: a list with an
 * optional filter field, a text-entry form with three buttons, a blank bar, a read-only text
 * panel, or a start/end selector. The constructor's payload feeds the list or text body, and the
 * builder itself is handed to several of the listeners it creates.
 */
package com.symetix.ui;

import unnamed.Box;
import unnamed.BoxLayout;
import unnamed.Command;
import unnamed.Container;
import unnamed.DefaultHandler;
import unnamed.Element;
import unnamed.FrameBorder;
import unnamed.ListModel;
import unnamed.ListView;
import unnamed.RegionLayout;
import unnamed.Screen;
import unnamed.TextArea;
import unnamed.TextInput;
import unnamed.Tooltip;

final class ScreenBuilder {
    ListModel content;
    private String text;
    private boolean withHeader;
    int routeEnd;
    private final Main owner;

    /**
     * This constructor leaves content and text null and withHeader false, so a list body gets no
     * model and no filter, and a text body shows an empty label.
     */
    ScreenBuilder(Main owner) {
        this.owner= owner;
    }

    /**
     * Only a ListModel or a String payload is kept. Any other type leaves both content and text null. The
     * list body reads content, and the info body reads text.
     */
    ScreenBuilder(Main owner, Object payload, boolean header) {
        this.owner= owner;
        if (payload instanceof ListModel) {
            this.content= (ListModel) payload;
        }
        if (payload instanceof String) {
            this.text= (String) payload;
        }
        this.withHeader= header;
    }

    /**
     * title fills the header. renderType and screenId are chosen apart, so any body can appear
     * with any button set, except body 4, which builds its own bar.
     */
    final void buildScreen(String title, int renderType, int screenId) {
        Screen screen= new Screen();
        screen.revalidate();
        // Horizontal scrolling is turned off and vertical turned on for the screen as a whole.
        screen.setScrollable(false);
        screen.setScrollableY(true);
        screen.setLayout(new RegionLayout());
        Tooltip header= new Tooltip(title);
        header.getStyle().setBorder(FrameBorder.createLine(1, 0));
        // Header height comes from owner.titleHeight, while the entry and value fields below use
        // owner.buttonsHeight.
        header.setPreferredHeight(this.owner.titleHeight);
        Box controls= null;
        // The button ids for each screenId go to owner.buildButtons with the navigator as
        // listener. A screenId not listed gets no bar, and body 4 later replaces whatever was
        // built here.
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
        // Only the list body records itself in owner.currentList. Every other body resets it to
        // null, so stale list state is not used. An unknown renderType adds no body.
        switch (renderType) {
            case 0:
                ListView list= new ListView(this.content);
                list.setSelectionMode(1);
                list.setWrapAround(true);
                list.addActionListener(this.owner.navigator);
                list.setRenderer(new ListItemRenderer(this.owner));
                screen.addComponent("Center", list);
                this.owner.currentList= list;
                // The filter panel is added only when the constructor's header flag was true. Its
                // field is bound to a FilterInputHandler and reports mode changes to a
                // RefreshListener that is given this builder and the field.
                if (this.withHeader) {
                    Box headerPanel= new Box(new RegionLayout());
                    headerPanel.getStyle().setBackgroundAlpha(255);
                    headerPanel.getStyle().setBackgroundColor(16166912);
                    TextInput filter= CyrillicInput.createTextBox();
                    DefaultHandler.bind(filter, new FilterInputHandler());
                    Main.setInsets(filter, 5, 5, 5, 5);
                    filter.getStyle().setBorder(FrameBorder.createRounded(7, 7));
                    headerPanel.addComponent("Center", filter);
                    screen.addComponent("North", headerPanel);
                    filter.addModeListener(new RefreshListener(this, filter));
                }
                break;
            case 1:
                // Body 1 is a form: a read-only prompt, the entry field, a read-only example, then
                // three IndexedLabel buttons with indices 0, 2 and 5, all sending actions to the
                // navigator.
                this.owner.currentList= null;
                Box entryPanel= new Box();
                entryPanel.setLayout(new BoxLayout(2));
                TextArea promptLabel= new TextArea("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0435\u043a\u0442\u043e\u0440 \u043f\u0430\u0440\u043a\u043e\u0432\u043a\u0438, \u0443\u043a\u0430\u0437\u0430\u043d\u043d\u044b\u0439 \u043d\u0430 \u0441\u0442\u043e\u043b\u0431\u0435");
                promptLabel.setEditable(false);
                promptLabel.setFocusable(false);
                promptLabel.setStyleId("Label");
                promptLabel.setAlignment(4);
                promptLabel.getStyle().setBackgroundAlpha(0);
                Main.setInsets(promptLabel, 20, 20, 40, 40);
                TextArea exampleLabel= new TextArea("\u041d\u0430\u043f\u0440\u0438\u043c\u0435\u0440 a20");
                Main.setInsets(exampleLabel, 20, 20, 40, 40);
                exampleLabel.setEditable(false);
                exampleLabel.setFocusable(false);
                exampleLabel.setStyleId("Label");
                exampleLabel.setAlignment(4);
                exampleLabel.getStyle().setBackgroundAlpha(0);
                TextInput entryField= CyrillicInput.createTextBox();
                DefaultHandler.bind(entryField, new DefaultHandler());
                entryField.setPreferredHeight(this.owner.buttonsHeight);
                Main.setInsets(entryField, 0, 10, 50, 50);
                String primary= "\u041e\u043a";
                // When Main.getSavedParking returns a non-empty string, the field is prefilled
                // with it and the first button takes its alternate caption. A null or empty value
                // keeps the default caption and an empty field.
                if (Main.getSavedParking(this.owner) != null && Main.getSavedParking(this.owner).length() != 0) {
                    entryField.setText(Main.getSavedParking(this.owner));
                    primary= "\u041e\u0447\u0438\u0441\u0442\u0438\u0442\u044c";
                }
                IndexedLabel primaryButton= new IndexedLabel(this.owner, primary, 0);
                IndexedLabel centerButton= new IndexedLabel(this.owner, "\u043a\u0430\u0440\u0442\u0430", 2);
                IndexedLabel routeButton= new IndexedLabel(this.owner, "\u043c\u0430\u0440\u0448\u0440\u0443\u0442", 5);
                Main.setInsets(primaryButton, 2, 2, 50, 50);
                Main.setInsets(centerButton, 2, 2, 50, 50);
                Main.setInsets(routeButton, 2, 2, 50, 50);
                primaryButton.setAlignment(4);
                centerButton.setAlignment(4);
                routeButton.setAlignment(4);
                primaryButton.addActionListener(this.owner.navigator);
                centerButton.addActionListener(this.owner.navigator);
                routeButton.addActionListener(this.owner.navigator);
                // Children appear in the order added, so the example text sits between the field
                // and the buttons.
                entryPanel.addChild(promptLabel);
                entryPanel.addChild(entryField);
                entryPanel.addChild(exampleLabel);
                entryPanel.addChild(primaryButton);
                entryPanel.addChild(centerButton);
                entryPanel.addChild(routeButton);
                screen.addComponent("Center", entryPanel);
                break;
            case 2:
                // Body 2 is a single read-only, unfocusable field of button height placed at the
                // top, with nothing in the center.
                this.owner.currentList= null;
                TextInput dummyField= new TextInput();
                Main.setInsets(dummyField, 0, 0, 0, 0);
                dummyField.setFocusable(false);
                dummyField.setPreferredHeight(this.owner.buttonsHeight);
                dummyField.setEditable(false);
                dummyField.getStyle().setBackgroundColor(10066329);
                screen.addComponent("North", dummyField);
                break;
            case 3:
                this.owner.currentList= null;
                Box infoPanel= new Box(new RegionLayout());
                infoPanel.setScrollableY(true);
                Main.setInsets(infoPanel, 0, 0, 0, 0);
                // A null text, as when the payload was a ListModel or some other type, becomes an
                // empty label.
                TextArea infoLabel= new TextArea(this.text == null ? "" : this.text);
                infoLabel.setEditable(false);
                infoLabel.setStyleId("Label");
                Main.setInsets(infoLabel, 10, 10, 10, 10);
                // The normal, selected and pressed styles get the same background and text colors,
                // so the label looks the same when it is focused or pressed.
                infoLabel.getStyle().setBackgroundColor(3552822);
                infoLabel.getSelectedStyle().setBackgroundColor(3552822);
                infoLabel.getPressedStyle().setBackgroundColor(3552822);
                infoLabel.getStyle().setTextColor(16777215);
                infoLabel.getSelectedStyle().setTextColor(16777215);
                infoLabel.getPressedStyle().setTextColor(16777215);
                infoPanel.addComponent("Center", infoLabel);
                screen.addComponent("Center", infoPanel);
                break;
            case 4:
                this.owner.currentList= null;
                Box selectorPanel= new Box();
                selectorPanel.setLayout(new BoxLayout(2));
                TextInput fromHeader= new TextInput("\u041c\u0430\u0440\u0448\u0440\u0443\u0442 \u043e\u0442");
                Main.setInsets(fromHeader, 0, 0, 0, 0);
                fromHeader.setFocusable(false);
                fromHeader.setPreferredHeight(this.owner.buttonsHeight);
                fromHeader.setEditable(false);
                fromHeader.getStyle().setBorder(FrameBorder.createEmpty());
                fromHeader.getStyle().setBackgroundAlpha(0);
                fromHeader.getStyle().setTextColor(16777215);
                TextInput toHeader= new TextInput("\u041c\u0430\u0440\u0448\u0440\u0443\u0442 \u0434\u043e");
                Main.setInsets(toHeader, 0, 0, 0, 0);
                toHeader.setFocusable(false);
                toHeader.setPreferredHeight(this.owner.buttonsHeight);
                toHeader.setEditable(false);
                toHeader.getStyle().setBackgroundAlpha(0);
                toHeader.getStyle().setBorder(FrameBorder.createEmpty());
                toHeader.getStyle().setTextColor(16777215);
                // The start and end texts come from the title and description of
                // owner.destinations; a null value shows as an empty string.
                MenuModel targetModel= this.owner.destinations;
                String[] labels= new String[] {targetModel.title, targetModel.description};
                IndexedLabel fromValue= new IndexedLabel(this.owner, "", 0);
                // Each value label gets identical settings in all three styles, so it keeps one
                // look whether idle, selected or pressed.
                fromValue.getSelectedStyle().setBackgroundAlpha(0);
                fromValue.getPressedStyle().setBackgroundAlpha(0);
                fromValue.getStyle().setBackgroundAlpha(0);
                fromValue.getSelectedStyle().setBackgroundColor(16777215);
                fromValue.getPressedStyle().setBackgroundColor(16777215);
                fromValue.getStyle().setBackgroundColor(16777215);
                fromValue.getSelectedStyle().setTextColor(0);
                fromValue.getPressedStyle().setTextColor(0);
                fromValue.getStyle().setTextColor(0);
                fromValue.setText(labels[0] != null ? labels[0] : "");
                // Focus on the start label goes to a ModeZeroListener, and focus on the end label
                // to a ModeOneListener, each holding this builder.
                fromValue.addFocusListener(new ModeZeroListener(this));
                Main.setInsets(fromValue, 0, 0, 0, 0);
                fromValue.setPreferredHeight(this.owner.buttonsHeight);
                IndexedLabel toValue= new IndexedLabel(this.owner, "", 0);
                toValue.getSelectedStyle().setBackgroundAlpha(0);
                toValue.getPressedStyle().setBackgroundAlpha(0);
                toValue.getStyle().setBackgroundAlpha(0);
                toValue.getSelectedStyle().setBackgroundColor(16777215);
                toValue.getPressedStyle().setBackgroundColor(16777215);
                toValue.getStyle().setBackgroundColor(16777215);
                toValue.getSelectedStyle().setTextColor(0);
                toValue.getPressedStyle().setTextColor(0);
                toValue.getStyle().setTextColor(0);
                toValue.setText(labels[1] != null ? labels[1] : "");
                Main.setInsets(toValue, 0, 0, 0, 0);
                toValue.setPreferredHeight(this.owner.buttonsHeight);
                toValue.addFocusListener(new ModeOneListener(this));
                selectorPanel.addChild(fromHeader);
                selectorPanel.addChild(fromValue);
                selectorPanel.addChild(toHeader);
                selectorPanel.addChild(toValue);
                screen.addComponent("Center", selectorPanel);
                // One RouteSelectListener takes actions from both value labels and from buttons 1
                // and 7 of this body's own bar. It is given the screen and the end label.
                RouteSelectListener listener= new RouteSelectListener(this, screen, toValue);
                fromValue.addActionListener(listener);
                toValue.addActionListener(listener);
                controls= this.owner.buildButtons(new int[] {1, 7}, listener);
                break;
        }
        // The bar goes in the south region only when one was built.
        if (controls != null) {
            screen.addComponent("South", controls);
        }
        screen.setTitleComponent(header);
        // The screen is pushed before show() is called on it, and before the extra alert below is
        // built, so that alert appears over it.
        this.owner.navigator.pushScreen(screen, this.owner.navigator.getScreenId());
        screen.show();
        // Only screenId 215 adds a separate container with a hint and an OK command. Its
        // AlertCloseListener is given this builder, the command and the container.
        if (screenId == 215) {
            Container where= new Container("\u0413\u0434\u0435 \u044f");
            TextArea hint= new TextArea("\u0423\u043a\u0430\u0436\u0438\u0442\u0435 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u0431\u043b\u0438\u0436\u0430\u0439\u0448\u0435\u0433\u043e \u043a \u0412\u0430\u043c \u043c\u0430\u0433\u0430\u0437\u0438\u043d\u0430");
            hint.setFocusable(false);
            hint.setAlignment(4);
            hint.setEditable(false);
            Command ok= new Command("OK");
            Element okButton= new Element(ok);
            okButton.setAlignment(4);
            where.setLayout(new RegionLayout());
            where.addComponent("Center", hint);
            where.addComponent("South", okButton);
            where.addCommandListener(new AlertCloseListener(this, ok, where));
            where.show();
        }
    }

    /**
     * A static accessor to the private owner, for code that holds only a builder.
     */
    static Main getOwner(ScreenBuilder builder) {
        return builder.owner;
    }
}
