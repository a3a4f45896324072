package com.symetix.ui;

import static com.symetix.ui.Emulator.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FilePermission;
import java.security.Permission;

import org.junit.Test;

/** A folder that cannot be written, or that cannot hold the map's folder, shows its message; the file list stays and goes on working. */
public class UnpackDeniedTest {
	@Test
	public void deniedFolderKeepsTheList() throws Exception {
		start();
		// the phone refuses writing in c/ (a SecurityException, as JSR-75 gives)
		final String denied = "filesystem" + File.separator + "c" + File.separator;
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
				if (p instanceof FilePermission && p.getActions().contains("write") && p.getName().contains(denied)) {
					throw new SecurityException(p.getName());
				}
			}
		});
		tap("карта");
		waitFor("the map", () -> onMap());
		tap(180, 310);
		waitFor("the screen", () -> screen() != null);
		tapRow("Распаковать карту");
		tapRow("c");
		tap("распаковать");
		waitFor("the message", () -> texts().contains("\u0412 \u044d\u0442\u043e\u0439 \u043f\u0430\u043f\u043a\u0435 \u043d\u0435\u043b\u044c\u0437\u044f \u0441\u043e\u0437\u0434\u0430\u0432\u0430\u0442\u044c \u043d\u043e\u0432\u044b\u0435.\n\u0412\u044b\u0431\u0438\u0440\u0435\u0442\u0435 \u0434\u0440\u0443\u0433\u0443\u044e \u043f\u0430\u043f\u043a\u0443."));
		tap("OK");
		assertEquals(asList("../"), rows());
		tapRow("../");
		assertEquals(asList("c", "e"), rows());
		// a file named nn in e/ leaves no room for the map's folder (an IOException)
		new File(System.getProperty("user.home"), ".microemulator/filesystem/e/nn").createNewFile();
		tapRow("e");
		tap("распаковать");
		waitFor("the message", () -> texts().contains("Ошибка распаковки."));
		tap("OK");
		tapRow("../");
		assertEquals(asList("c", "e"), rows());
	}
}
