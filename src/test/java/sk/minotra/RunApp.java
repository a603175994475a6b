package sk.minotra;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The run command: mvn test -Dtest=RunApp [-Dqualifiers=...] [-Dsteps=FILE]. Each line of the
 * steps file is one of: wait MS, tap X Y, drag X1 Y1 X2 Y2, back, pause, resume, shot NAME.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	@Test
	public void run() throws Exception {
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w480dp-h800dp-mdpi"));
		Player player = new Player();
		String steps = System.getProperty("steps");
		if (steps == null) {
			player.waitFor(1, 0, 10000);
			player.waitMs(1000);
			System.out.println("shot " + player.shot("menu"));
			return;
		}
		for (String line : Files.readAllLines(Paths.get(steps))) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			System.out.println("step: " + line.trim());
			switch (w[0]) {
			case "wait":
				player.waitMs(Long.parseLong(w[1]));
				break;
			case "tap":
				player.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "drag":
				player.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
				break;
			case "back":
				player.back();
				break;
			case "pause":
				player.pause();
				break;
			case "resume":
				player.resume();
				break;
			case "shot":
				System.out.println("shot " + player.shot(w[1]));
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + line);
			}
		}
	}
}
