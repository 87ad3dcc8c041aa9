/*
 * Starts the Spring Boot application, which scans this package and its subpackages for the
 * controller, repository, loader and advice beans.
 */
package cz.ph.resty2;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class Resty2Application {

	public static void main(String[] args) {
		SpringApplication.run(Resty2Application.class, args);
	}
}
