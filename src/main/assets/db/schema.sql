-- Baby database, version 7. Stamps are epoch milliseconds.
CREATE TABLE Category (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    item_type TEXT,
    name TEXT,
    icon_name TEXT,
    creation_stamp INTEGER,
    updated_stamp INTEGER,
    merge_msg TEXT
);

CREATE TABLE ItemSet (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    item_type TEXT,
    name TEXT,
    id_category INTEGER,
    status TEXT,
    need_count INTEGER,
    on_list_count INTEGER,
    in_case_birth_count INTEGER,
    in_case_mat_count INTEGER,
    cost_estimation REAL,
    notes TEXT,
    creation_stamp INTEGER,
    updated_stamp INTEGER,
    extras TEXT,
    merge_msg TEXT
);

CREATE TABLE Item (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    item_type TEXT,
    id_set INTEGER,
    validity_state INTEGER,
    name TEXT,
    acquisition_method TEXT,
    brand TEXT,
    who TEXT,
    count_value INTEGER,
    cost REAL,
    color_name TEXT,
    image_name TEXT,
    notes TEXT,
    creation_stamp INTEGER,
    updated_stamp INTEGER,
    maternity INTEGER,
    lent_to INTEGER,
    lent_to_name TEXT,
    gender TEXT,
    extras TEXT,
    merge_msg TEXT,
    favorite INTEGER,
    useless INTEGER,
    weather INTEGER
);

CREATE TABLE Label (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT,
    icon_name TEXT,
    color_name TEXT,
    sort INTEGER,
    creation_stamp INTEGER,
    updated_stamp INTEGER
);

CREATE TABLE LabelOfItem (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    id_label INTEGER,
    id_item INTEGER,
    creation_stamp INTEGER,
    updated_stamp INTEGER
);

CREATE TABLE ClotheSize (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    min_size INTEGER,
    max_size INTEGER,
    creation_stamp INTEGER,
    updated_stamp INTEGER
);
