// Stand-in for org.bukkit.configuration.file.FileConfiguration (Bukkit API), only the members this project calls.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemoryConfiguration;

public abstract class FileConfiguration extends MemoryConfiguration {
    public FileConfiguration() {}

    public FileConfiguration(Configuration defaults) { super(defaults); }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void save(String file) throws IOException { save(new File(file)); }

    public abstract String saveToString();

    public void load(File file) throws IOException, InvalidConfigurationException {
        load(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
    }

    /**
     * Lines are joined with "\n" only between them, so the text handed to loadFromString has no
     * final line break, whereas Bukkit appends "\n" after every line it reads.
     */
    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        try (BufferedReader input = reader instanceof BufferedReader b ? b : new BufferedReader(reader)) {
            loadFromString(input.lines().collect(Collectors.joining("\n")));
        }
    }

    public void load(String file) throws IOException, InvalidConfigurationException { load(new File(file)); }

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
