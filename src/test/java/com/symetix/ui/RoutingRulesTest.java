/*
 * Builds a small map with MapWriter, writes it into maps/routing at the root of the test class
 * path with its coded_name.txt, and loads it into one MapCanvas of 240 x 320 shared by every test.
 * The tests call checkRoute, which returns null when a route is built and a message when not, then
 * inspect the NavigationMap: the floor link units at the staircase and the routeTo destination
 * chosen for a WC target.
 */
package com.symetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.MapCanvas;
import unnamed.MapWriter;
import unnamed.NavigationMap;
import unnamed.Unit;

/**
 * Route search (MapCanvas.checkRoute, NavigationMap) on a small map: floors "A" and "B" joined by a
 * staircase at (500, 200) / (520, 210), a WC on each floor, a destination no path reaches, and a hub
 * of dense links.
 */
public class RoutingRulesTest {
	static MapCanvas logic;
	static NavigationMap map;
	/**
	 * Destination indices in the order room and place add them: shop 0, wcA 1, island 2, cafe 3,
	 * wcB 4, hub 5, far 6.
	 */
	static short shop, cafe, wcA, wcB, island, hub, far;

	@BeforeClass
	public static void start() throws Exception {
		MapWriter m = MapWriter.newMap();
		int a = m.addFloor("A", 1000, 400, 0xFFFFFF), b = m.addFloor("B", 1000, 400, 0xFFFFFF);
		int westA = m.node(a, 100, 200), stairsA = m.node(a, 500, 200), eastA = m.node(a, 900, 200);
		int westB = m.node(b, 100, 200), stairsB = m.node(b, 520, 210);
		m.chain(westA, stairsA, eastA);
		m.chain(westB, stairsB);
		// A fixed weight of 100; the two stair nodes stand at different points, so each link
		// unit's position shows which node it sits on.
		m.link(stairsA, stairsB, 100);
		shop = (short) m.room(a, "Shop", MapWriter.SHOP, MapWriter.P_SHOP, 50, 50, 150, 150, 150, westA);
		wcA = (short) m.room(a, "WC A", MapWriter.WC, MapWriter.P_SERVICE, 850, 250, 950, 350, 250, eastA);
		// The node made here gets no link, so no path reaches Island or leaves it.
		island = (short) m.place(a, "Island", MapWriter.FUN, 500, 380, m.node(a, 500, 380));
		cafe = (short) m.room(b, "Cafe", MapWriter.FOOD, MapWriter.P_FOOD, 50, 50, 150, 150, 150, westB);
		wcB = (short) m.room(b, "WC B", MapWriter.WC, MapWriter.P_SERVICE, 50, 250, 150, 350, 250, westB);
		// a hub whose five spokes each reach five ends by a shorter way than the spoke before
		int start = m.node(a, 300, 50), ends = m.node(a, 300, 150);
		// ends is the first of five nodes made one after another; this loop adds the other four,
		// so ends + j addresses each end.
		for (int j = 1; j < 5; j++) {
			m.node(a, 300 + 20 * j, 150);
		}
		for (int i = 1; i <= 5; i++) {
			// Spoke i costs i from start and 100 - 10 * i to each end, 100 - 9 * i in all: spoke 1
			// reaches every end at 91, spoke 5 at 55, so each spoke lowers the distance of all
			// five ends again.
			int spoke = m.node(a, 300 + 20 * i, 100);
			m.link(start, spoke, i);
			for (int j = 0; j < 5; j++) {
				m.link(spoke, ends + j, 100 - 10 * i);
			}
		}
		// Category 0 keeps Hub and Far out of every category list.
		hub = (short) m.place(a, "Hub", 0, 300, 50, start);
		far = (short) m.place(a, "Far", 0, 300, 150, ends);
		File root = new File(RoutingRulesTest.class.getResource("/").toURI());
		m.writeAll(new File(root, "maps/routing"), Collections.singletonMap("coded_name.txt", "routing\n"));
		// The name "routing" is the folder written above.
		logic = new MapCanvas(Emulator.start(), 240, 320, 3, "routing");
		map = logic.getMap();
	}

	@Test
	public void eachMessageWhenItsCaseArises() {
		assertEquals("Точки назначения не заданы.", logic.checkRoute((short) -1, cafe));
		assertEquals("Точки назначения не заданы.", logic.checkRoute(shop, (short) -1));
		assertEquals("Точки назначения одинаковые.", logic.checkRoute(shop, shop));
		// wcA's door is linked to the corridor, so the refusal comes from the start being a WC.
		assertEquals("Не возможно построить маршрут от туалета.", logic.checkRoute(wcA, shop));
		// Island cannot be reached as a destination, nor left as a start on the next line.
		assertEquals("Не возможно построить маршрут!", logic.checkRoute(shop, island));
		assertEquals("Не возможно построить маршрут!", logic.checkRoute(island, wcA));
	}

	@Test
	public void aNodeQueuedOverAndOverStillRoutes() {
		assertNull(logic.checkRoute(hub, far));
	}

	@Test
	public void routeToAnotherFloorTakesTheStairs() {
		assertNull(logic.checkRoute(shop, cafe));
		// After shop to cafe, floor 0's first link unit sits on stairsA; its partner on floor B
		// sits on stairsB, and the partner's partner is the same object.
		Unit up = map.getLink(0, 0);
		assertEquals("-> B", up.name);
		assertEquals(500, up.position.x);
		assertEquals(200, up.position.y);
		Unit down = map.getLink(up.targetFloor, up.partnerIndex);
		assertEquals("-> A", down.name);
		assertEquals(520, down.position.x);
		assertEquals(210, down.position.y);
		assertSame(up, map.getLink(down.targetFloor, down.partnerIndex));
	}

	@Test
	public void aWcTargetRoutesToTheNearestWc() throws Exception {
		Field to = NavigationMap.class.getDeclaredField("routeTo");
		to.setAccessible(true);
		// The target wcA is on floor A, the start cafe on B: cafe's door reaches westB in 50 and
		// wcB's door in 50 more, far less than crossing the stairs of weight 100, so routeTo
		// becomes wcB.
		assertNull(logic.checkRoute(cafe, wcA));
		assertSame(map.getDestination(wcB), to.get(map));
		assertNull(logic.checkRoute(shop, wcB));
		assertSame(map.getDestination(wcA), to.get(map));
	}
}
